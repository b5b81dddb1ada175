/*
 * Lists Routers as two-text rows of name and path, and passes the tapped row's path to the
 * listener. The list is fixed at construction and never updated.
 */
package com.solrono.ck.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrono.ck.databinding.TwoTextRowBinding
import com.solrono.ck.mode.Routers

class RouterAdapter(private val mList: List<Routers>, private val mListener:(path:String)->Unit): RecyclerView.Adapter<RouterAdapter.RouterHolder>(){

    override fun onBindViewHolder(holder: RouterHolder, position: Int) {
        val item = mList[position]
        with(holder.binding){
            title.text = item.name
            subtitle.text = item.path
            // The path shown as the subtitle is the same string the listener receives.
            container.setOnClickListener {  mListener(item.path) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouterHolder {
        val view = TwoTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RouterHolder(view)
    }

    override fun getItemCount():Int = mList.size


    inner class RouterHolder(val binding: TwoTextRowBinding): RecyclerView.ViewHolder(binding.root)
}
