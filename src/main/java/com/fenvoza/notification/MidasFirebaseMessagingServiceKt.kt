package com.fenvoza.notification

internal const val NOTIFICATION_CHANNEL_NAME = "Spørsmål"

internal const val NOTIFICATION_CHANNEL_DESCRIPTION = "Her kommer det nye spørsmål hver dag!"

/**
 * The channel is looked up by this ID, so renaming it creates a separate channel.
 */
internal const val NOTIFICATION_CHANNEL_ID = "question_channel_id"

internal const val NOTIFICATION_ID = 0
