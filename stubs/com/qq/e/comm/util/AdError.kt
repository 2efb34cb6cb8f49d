// Stand-in for the GDT (Tencent) ad SDK's error report.
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String)
