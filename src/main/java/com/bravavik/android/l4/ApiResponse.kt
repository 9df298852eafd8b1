package com.bravavik.android.l4

/**
 * 后台接口返回结果：code、message 和 data（data 为 JSON 数组或对象，出错时为 null）
 */
data class ApiResponse(val code: Int, val message: String, val data: Any?)
