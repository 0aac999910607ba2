/*
 * Names the device makers the app tells apart, plus UNKNOWN.
 */
package com.briralix.utils

enum class MANUFACTURER {
    XIAOMI, SAMSUNG, OPPO, VIVO, GOOGLE, HUAWEI, UNKNOWN
}
