/*
 * Each time it is invoked, it returns the current value of Repository.company as a Role.
 */
package com.brirera.game.screen.company

import com.brirera.core.model.role.Role
import com.brirera.game.repository.Repository

internal object CompanyStatusRoleProvider: () -> Role{

    override fun invoke(): Role {
        return Repository.company.value
    }
}
