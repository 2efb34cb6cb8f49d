/*
 * Shows a scrollable dialog for whichever subject is held in the shared state, with the subject
 * first and then every study linked to its main id. Setting the state opens the dialog, and
 * dismissing clears it back to null.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brirera.core.model.talent.Subject
import com.brirera.game.repository.Repository
import com.brirera.game.screen.OneStudy
import com.brirera.game.screen.OneSubject
import com.brirera.game.ui.theme.paddingMedium

@Composable
fun SubjectContentDialog(selectedSubject: MutableState<Subject?>) {
    // Nothing is drawn while the state is null, so the null written on dismiss removes the dialog
    // at the next recomposition.
    selectedSubject.value?.also { subject ->
        CommonDialog(
            title = subject.name,
            onDismissRequest = { selectedSubject.value = null },
        ) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally) {
                OneSubject(subject)
                // A study matches when any entry of its subjectType list equals the subject's
                // mainId; a study listing [3, 7] appears for mainId 7, and a study with an empty
                // list never appears.
                Repository.studies.filter { it.subjectType.any { subjectType -> subjectType == subject.mainId } }.forEach {
                    OneStudy(it)
                    Spacer(Modifier.size(paddingMedium))
                }
                // After the last study's own spacer, this leaves two paddingMedium gaps at the
                // bottom; with no matching studies it leaves one gap below the subject.
                Spacer(Modifier.size(paddingMedium))
            }
        }
    }
}
