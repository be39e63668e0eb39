/*
 * Shows a list of saved battery records from the Room database. onCreateView finds the recycler
 * and its empty view, then setupList shows a please-wait message, attaches an adapter, and starts
 * loadHistory. loadHistory runs the database query on the IO dispatcher through executeAsyncTask,
 * then either shows a no-history message or passes the records to the adapter. The work runs in
 * lifecycleScope, so the query's result is dropped if the fragment's lifecycle ends first.
 */
package battery.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.common.module.view.CustomRecyclerView
import com.sg.alvovik.R
import com.sg.alvovik.adapter.BatteryHistoryAdapter
import com.sg.alvovik.roomdatabase.AppDatabase
import com.sg.alvovik.roomdatabase.table.BatteryInfoTable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatteryHistoryFragment : Fragment() {

    private lateinit var batteryHistoryAdapter: BatteryHistoryAdapter
    private var recyclerView: CustomRecyclerView? = null
    private var emptyView: LinearLayout? = null
    /**
     * Nothing here adds to this list; loaded records reach the adapter through setSessions
     * instead.
     */
    private val historyList = mutableListOf<BatteryInfoTable>()

    /**
     * Only doInBackground is moved to Dispatchers.IO; onPreExecute and onPostExecute run on the
     * scope's own dispatcher, which is the main thread for lifecycleScope. If the scope is
     * cancelled during the query, onPostExecute never runs.
     */
    private fun <R> executeAsyncTask(
        scope: CoroutineScope,
        onPreExecute: () -> Unit,
        doInBackground: () -> R,
        onPostExecute: (R) -> Unit
    ) = scope.launch {
        onPreExecute()
        val result = withContext(Dispatchers.IO) {
            doInBackground()
        }
        onPostExecute(result)
    }

    /**
     * Adds nothing to BatteryHistoryAdapter.
     */
    class HistoryListAdapter(activity: FragmentActivity?, list: MutableList<BatteryInfoTable>) : BatteryHistoryAdapter(activity, list)

    private fun loadHistory() {
        executeAsyncTask(lifecycleScope, {

        }, {
            // Runs on the IO thread, because Room refuses queries on the main thread unless told
            // otherwise.
            AppDatabase.getInstance(activity).batteryInfoDao().getRecentRecords()
        }, {
            // An empty result swaps the please-wait text set in showLoadingState for the
            // no-history message.
            if (it.isEmpty()) {
                recyclerView?.setEmptyData(getString(R.string.no_charging_history_available), false)
            } else {
                batteryHistoryAdapter.setSessions(it)
            }
        })
    }

    private fun setupList() {
        showLoadingState()
        // Must be assigned before loadHistory, whose post step calls setSessions on this lateinit
        // field.
        batteryHistoryAdapter = HistoryListAdapter(activity, historyList)
        recyclerView?.setAdapter(batteryHistoryAdapter)
        loadHistory()
    }

    private fun showLoadingState() {
        // The empty view has to be attached before setEmptyData can show its text.
        recyclerView?.setEmptyView(emptyView)
        recyclerView?.setEmptyData(getString(R.string.please_wait), true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_battery_charding_history, container,false)
        recyclerView = view.findViewById(R.id.rvBatteryHistory)
        emptyView = view.findViewById(com.module.R.id.llEmptyViewMain)
        setupList()
        return view
    }
}
