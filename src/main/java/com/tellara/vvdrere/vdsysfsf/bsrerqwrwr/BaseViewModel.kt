/*
 * A ViewModel base whose launchTask ties each task to viewModelScope, so tasks are cancelled when
 * the ViewModel is cleared.
 */
package com.tellara.vvdrere.vdsysfsf.bsrerqwrwr

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /** Runs the task in viewModelScope (main thread); the Job lets the caller cancel or await it. */
    fun launchTask(task: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = task)
}
