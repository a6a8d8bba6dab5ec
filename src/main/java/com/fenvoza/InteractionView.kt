/*
 * Declares what a screen must do for interaction loading: start and stop loading, success with the
 * list, failure, no-interaction states, a restart view and connectivity notices.
 */
package com.fenvoza

import com.fenvoza.models.InteractionViewModel

interface InteractionView {
    fun showNoInteractionsDialog()
    fun showNoInteractionsAvailable()
    fun addRestartView()
    fun logNewInteractionsAvailable()
    fun startLoading()
    fun stopLoading()
    fun loadingSuccess(interactions: List<InteractionViewModel>)
    fun loadingFailure()
    fun showInternetNotConnected()
    fun hideInternetNotConnected()

}
