/*
 * Shows stored search terms as single TextView rows and colours each occurrence of the current
 * keyword in the main theme colour. The keyword from setKeyword is read only while binding, and
 * setKeyword does not redraw, so it should be set before setHistory triggers the full redraw. A
 * tapped row first records its full term in SearchHistoryHelper and then passes it to the click
 * callback.
 */
package com.evmeto.vehicle.search

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeUtils
import com.evmeto.vehicle.application.util.cutLengthWithDot
import com.evmeto.xl.hd.R
import java.util.regex.Pattern

class SearchHistoryAdapter(private val onItemClick: (String) -> Unit) :
    RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder>() {

    private var keyword: String? = null
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    private var history: List<String>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setHistory(history: List<String>?) {
        this.history = history
        notifyDataSetChanged()
    }

    fun getHistory(): List<String>? = history

    override fun getItemCount(): Int = if (history == null) 0 else history!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(
            R.layout.item_hot_search,
            parent, false
        )
        return SearchHistoryViewHolder(layout)
    }


    override fun onBindViewHolder(holder: SearchHistoryViewHolder, position: Int) {
        // A missing entry becomes an empty string. The text is cut with cutLengthWithDot(12)
        // before highlighting, so matches are searched in the cut text rather than the stored
        // term.
        var string = history?.get(position) ?: ""
        string = string.cutLengthWithDot(12)
        var showString: CharSequence = string

        // 获取关键词
        val kw = keyword
        holder.textView?.run {
            // 关键词高亮
            if (!kw.isNullOrEmpty()) {
                showString = highlightKeyword(holder.itemView.context, string, kw)
            }
            text = showString
        }

        // The click reads the adapter's current list at the bound position, so the untrimmed term
        // is the one that gets saved and reported.
        holder.itemView.setOnClickListener {
            getHistory()?.get(position)?.let { pickString ->
                SearchHistoryHelper.addKeyword(pickString)
                onItemClick(pickString)
            }
        }
    }

    private fun highlightKeyword(context: Context, text: String, keyword: String): SpannableString =
        SpannableString(text).also {
            // Pattern.quote makes the keyword match literally, so the keyword a.b matches only the
            // text a.b, not a, any character, then b.
            val pattern = Pattern.compile(Pattern.quote(keyword))
            val matcher = pattern.matcher(it)
            val color = ThemeUtils.getThemeAttrData(context, R.attr.ft_maincolor)
            while (matcher.find()) {
                it.setSpan(
                    ForegroundColorSpan(color),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

    inner class SearchHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textView = itemView as? TextView
    }
}
