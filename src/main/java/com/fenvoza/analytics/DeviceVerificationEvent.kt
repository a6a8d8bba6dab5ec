/*
 * Models analytics events as a sealed hierarchy: each subtype fixes the category and usually the
 * action, so callers supply only the label or a flag, and consumers read all three strings through
 * the base properties.
 */
package com.fenvoza.analytics

import com.fenvoza.util.DeviceUtil

sealed class DeviceVerificationEvent(
    open val category: String,

    open val action: String,

    open val label: String
) {
    data class PreviousAndCurrentVerificationState(
        override val action: String,

        override val label: String
    ) : DeviceVerificationEvent("login", action, label)

    /**
     * The action follows the flag, e.g. false gives "has_not_device_id", and the label is device
     * info read when the event is constructed.
     */
    data class DeviceId(
        val hasDeviceId: Boolean
    ) : DeviceVerificationEvent(
        "device_id",
        if (hasDeviceId) {
            "has_device_id"
        } else {
            "has_not_device_id"
        },
        DeviceUtil.getDeviceInfo()
    )

    /**
     * All vote events share category "vote", and each nested type fixes its own action.
     */
    sealed class Vote(
        override val action: String,

        override val label: String
    ) : DeviceVerificationEvent("vote", action, label) {
        data class Success(
            override val label: String
        ) : Vote("success", label)

        data class UnverifiedSuccessfulVote(
            override val label: String
        ) : Vote("unverified_success", label)

        data class Failure(
            override val label: String
        ) : Vote("failure", label)

        data class PermissionDenied(
            override val label: String
        ) : Vote("permission_denied", label)
    }

}
