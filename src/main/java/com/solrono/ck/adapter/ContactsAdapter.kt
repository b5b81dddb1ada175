/*
 * Shows each Contacts entry as a two-text row of name over phone number. Tapping a row passes the
 * listener a JSON string of the whole contact, built by Gson, rather than the object or its
 * position.
 */
package com.solrono.ck.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.solrono.ck.databinding.TwoTextRowBinding
import com.solrono.ck.mode.Contacts

class ContactsAdapter(private val mList: List<Contacts>,private val mListener:(msg:String)->Unit): RecyclerView.Adapter<ContactsAdapter.ContactsHolder>(){

    override fun onBindViewHolder(holder: ContactsHolder, position: Int) {
        val item = mList[position]
        with(holder.binding){
            title.text = item.name
            subtitle.text = item.phone
            // The JSON is built when the row is tapped, from the item bound to that row.
            container.setOnClickListener { mListener(Gson().toJson(item)) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsHolder {
        val view = TwoTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactsHolder(view)
    }

    override fun getItemCount(): Int= mList.size


    inner class ContactsHolder(val binding: TwoTextRowBinding): RecyclerView.ViewHolder(binding.root)
}
