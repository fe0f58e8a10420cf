/*
 * Holds a startup readiness flag that markReadyAfterDelay sets true about three seconds after the
 * call; the wait runs in the view model's scope, so it stops if the view model is cleared.
 */
package app.offline

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartupViewModel : ViewModel() {
    var isReady: Boolean = false

    private val readyData: MutableLiveData<Boolean> = MutableLiveData(false)
    fun getReadyData() = readyData

    fun markReadyAfterDelay() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                delay(3000)
            }
            isReady = true
        }
    }
}
