/*
 * Kinds of reward: chat or history.
 */
package com.briralix.managers

enum class RewardType{
    CHAT, HISTORY
}
