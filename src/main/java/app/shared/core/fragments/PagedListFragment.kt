package app.shared.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import vellavio.belsatra.com.R

/**
 * A list loaded page by page: the next page is asked for when the list is scrolled to its end;
 * "nothing found" shows when the first page is empty.
 */
abstract class PagedListFragment<T> : Fragment() {
    val items = ArrayList<T>()
    private var page = 0
    private var loading = false
    private var ended = false
    private var generation = 0
    lateinit var list: RecyclerView
    private lateinit var emptyView: TextView

    /** Asks for one page (counted from 1) and calls done with its items, or null on failure. */
    abstract fun loadPage(page: Int, done: (List<T>?) -> Unit)

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = view.findViewById(R.id.list)
        emptyView = view.findViewById(R.id.empty_view)
        list.layoutManager = createLayoutManager()
        list.adapter = createAdapter()
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) loadMore()
            }
        })
        if (items.isEmpty()) loadMore()
    }

    fun loadMore() {
        if (loading || ended) return
        loading = true
        val asked = generation
        loadPage(page + 1) { result ->
            if (asked != generation || view == null) return@loadPage
            loading = false
            if (result != null) {
                page++
                ended = result.isEmpty()
                val start = items.size
                items.addAll(result)
                list.adapter?.notifyItemRangeInserted(start, result.size)
            }
            emptyView.visibility = if (items.isEmpty() && ended) View.VISIBLE else View.GONE
        }
    }

    /** Starts again from the first page. */
    fun reload() {
        generation++
        items.clear()
        page = 0
        loading = false
        ended = false
        list.adapter?.notifyDataSetChanged()
        loadMore()
    }
}
