/*
 * Drives a looping wheel of strings by reporting Int.MAX_VALUE items and mapping each adapter
 * position onto data by modulo. The selected string is drawn green and the rest grey.
 * setSelectedPosition moves the selection and redraws the old and new rows.
 */
package com.solrono.ck.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrono.ck.R

class WheelAdapter(private val data: List<String>) : RecyclerView.Adapter<WheelAdapter.TextHolder>(){


    /**
     * Holds a raw adapter position, which can exceed data.size.
     */
    private var selectedPosition = 0

    private val selectedColor = Color.parseColor("#02B147")
    private val normalColor = Color.parseColor("#C5CAD5")

    fun getData(): List<String> = data

    /**
     * With 5 strings, position 12 maps to index 2. Empty data reports 0 items, so no row is bound.
     */
    fun getRealPosition(position: Int):Int{
        return position % data.size
    }

    fun setSelectedPosition(position: Int){
        val oldSelected = selectedPosition
        selectedPosition = position

        // Rebinding the old row clears its green highlight.
        notifyItemChanged(oldSelected)
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return if (data.isEmpty()) 0 else Int.MAX_VALUE  // 设置为最大值实现无限循环
    }
    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        // 使用取模实现循环数据
        val realPosition = position % data.size
        // Comparing real indices highlights every repeat. With 5 strings and selection 7, rows 2,
        // 7 and 12 all bind as selected.
        val isSelected = getRealPosition(selectedPosition) == realPosition

        holder.bindText(data[realPosition],isSelected)

    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wheel_item,parent,false)
        return TextHolder(view)
    }



    inner class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * wheel_item must contain a TextView with id textView, or creating the holder throws.
         */
        private val textView: TextView = view.findViewById<TextView>(R.id.textView)!!

        fun bindText(item: String,selected: Boolean) {
            textView.text = item
            textView.setTextColor(
                if (selected) selectedColor else normalColor
            )
        }
    }
}
