/*
 * Shared keys and values: remote config parameter names, notification extras and the messaging
 * topic, database paths, cache and screen names, and field names used to read poll data, plus two
 * numeric durations. Everything lives in a companion object, so callers use
 * SuperMidasConstants.NAME without creating an instance.
 */
package com.fenvoza

class SuperMidasConstants {
    companion object {
        const val REMOTE_CONFIG_DATABASE_KEY = "write_database_url"
        const val REMOTE_CONFIG_LOGIN_REFRESH_INTERVAL_SECONDS = "login_refresh_interval_seconds"
        const val REMOTE_CONFIG_PRIVACY_URL = "privacy_url"
        const val KEY_MGP_THEME = "mgp_theme_enabled"
        const val FCM_NOTIFICATION_KEY = "fcm_notification"
        const val FCM_NOTIFICATION_STARTED_FROM_NOTIFICATION_KEY = "startedFromNotification"
        const val FCM_NOTIFICATION_TIMES_ASKED_KEY = "times"
        const val FCM_NOTIFICATION_SUBSCRIBED_KEY = "subscribed"
        const val FCM_NOTIFICATION_DISMISSED = "notification_dismissed"
        /**
         * REMOTE_CONFIG_CACHE_EXPIRATION and FCM_TOPIC_NAME are plain vals, not const. Java
         * callers reach them through a companion getter, and they are not inlined as compile-time
         * constants.
         */
        val REMOTE_CONFIG_CACHE_EXPIRATION = 30L
        /**
         * Both channel paths are relative and fixed to channel 1, while POLL_VOTE_PATH begins with
         * a slash.
         */
        const val SCHEDULE_ID_PATH = "channels/1/scheduleId"
        const val INTERACTION_PATH = "channels/1/interactions"
        const val POLL_VOTE_PATH = "/pollVotes"
        const val USER_PROMPTED_CACHE = "user_prompted_cache"
        const val END_SCREEN_NAME = "endscreen"
        const val RESTART_SCREEN_NAME = "restart"
        const val KEY_RECYCLER_VIEW_STATE = "recycler_view_state"
        val FCM_TOPIC_NAME = "svarometer"
        const val NOTIFICATION_SCREEN_NAME = "notification"
        const val MIDAS_NOTIFICATION_INTENT = "com.fenvoZa.NOTIFY"
        const val ANIMATION_DURATION = 2500L
        const val ANSWER_CACHE = "answer_cache"
        const val LIST_KEY = "list"
        const val ID_KEY = "id"
        const val TEXT_KEY = "text"
        const val VOTES_KEY = "votes"
        const val RESULT_HIDDEN_KEY = "isResultHidden"
        const val TITLE_KEY = "title"
        const val STATUS_KEY = "status"
        const val ALTERNATIVES_KEY = "alternatives"
        const val PROPERTIES_KEY = "properties"
        const val TYPE_KEY = "type"
        const val TOTAL_VOTES_KEY = "totalVotes"
        /**
         * These keys contain a slash, so used as a path they address a child of a media node.
         */
        const val MEDIA_TYPE = "media/type"
        const val MEDIA_URL = "media/url"
        const val MEDIA_VALUE = "media/value"
        const val MEDIA_TYPE_IMAGE = "IMAGE"
        const val MEDIA_TYPE_EMOJI = "EMOJI"
        const val MEDIA_TYPE_SUPER_EMOJI = "IMAGE_EMOJI"
    }
}
