/*
 * Gets ViewModels in two ways. get returns the instance held in the owner's store, so repeated
 * calls with one owner share it. getGlobal builds the model through the application factory
 * instead.
 */
package com.belvovia.common.utils

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelHelper {
    @JvmStatic
    fun <T : ViewModel> get(modelClass: Class<T>, owner: ViewModelStoreOwner): T {
        return ViewModelProvider(owner).get(modelClass)
    }

    @JvmStatic
    fun <T : ViewModel> getGlobal(app: Application, modelClass: Class<T>): T {
        // create builds a new instance on each call and keeps no reference to it, so two calls do
        // not share state.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(app).create(modelClass)
    }
}
