/*
 * Fills rows with an icon, name and description from each Permission and reports taps by name. The
 * list is fixed at construction, and the adapter never changes it or sends update notifications.
 */
package com.solrono.ck.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrono.ck.databinding.PermissionItemBinding
import com.solrono.ck.mode.Permission

class PermissionAdapter(private val mList:List<Permission>,private val mListener:(permission:String)->Unit): RecyclerView.Adapter<PermissionAdapter.PermissionHolder>(){
    override fun onBindViewHolder(holder: PermissionHolder, position: Int) {
        val item = mList[position]
        with( holder.binding){
            // item.icon is used as a drawable resource id, so it must name an existing resource.
            icon.setImageResource(item.icon)
            name.text = item.permissionName
            desc.text = item.permissionDesc
            container.setOnClickListener {
                // The listener gets only the permission name, the same text shown in the row, so
                // callers must tell items apart by that string.
                mListener(item.permissionName)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionHolder {
        val view = PermissionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PermissionHolder(view)
    }

    override fun getItemCount(): Int = mList.size
    inner class PermissionHolder(val binding: PermissionItemBinding):RecyclerView.ViewHolder(binding.root)
}
