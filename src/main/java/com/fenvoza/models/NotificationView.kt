/*
 * Marker InteractionViews subtype with no fields beyond the inherited empty id.
 */
package com.fenvoza.models

class NotificationView : InteractionViews()
