package com.solrono.ck.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.solrono.ck.util.DensityUtil

/**
 * A row of one-digit code boxes. Typing moves to the next box, delete on an empty box goes back,
 * pasted or auto-filled digits spread over the following boxes. Every change reports the code so
 * far; a full row reports onCodeFinish.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnCodeFinishListener {
        fun onCodeChanged(view: View?, content: String?)
        fun onCodeFinish(view: View?, content: String?)
    }

    private val boxes = List(6) { EditText(context) }
    private var listener: OnCodeFinishListener? = null
    private var filling = false

    init {
        orientation = HORIZONTAL
        val gap = DensityUtil.dp2px(context, 4)
        boxes.forEachIndexed { index, box ->
            box.inputType = InputType.TYPE_CLASS_NUMBER
            box.gravity = Gravity.CENTER
            box.setTextColor(Color.parseColor("#111A34"))
            box.background = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_focused), boxShape("#02B85B"))
                addState(intArrayOf(), boxShape("#C9CDD6"))
            }
            addView(box, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply { setMargins(gap, 0, gap, 0) })
            box.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (!filling) onBoxChanged(index)
                }
            })
            box.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    box.text.isEmpty() && index > 0
                ) {
                    boxes[index - 1].setText("")
                    boxes[index - 1].requestFocus()
                    true
                } else false
            }
        }
    }

    private fun boxShape(stroke: String) = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = DensityUtil.dp2px(context, 6).toFloat()
        setStroke(DensityUtil.dp2px(context, 1), Color.parseColor(stroke))
    }

    private fun onBoxChanged(index: Int) {
        val typed = boxes[index].text.toString()
        if (typed.length > 1) {
            filling = true
            typed.take(boxes.size - index).forEachIndexed { k, c -> boxes[index + k].setText(c.toString()) }
            filling = false
        }
        val code = boxes.joinToString("") { it.text }
        val firstEmpty = boxes.indexOfFirst { it.text.isEmpty() }
        if (typed.isNotEmpty()) boxes[if (firstEmpty >= 0) firstEmpty else boxes.size - 1].requestFocus()
        listener?.onCodeChanged(this, code)
        if (firstEmpty < 0) listener?.onCodeFinish(this, code)
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener) {
        this.listener = listener
    }

    /** Empties every box and puts the cursor back in the first. */
    fun reset() {
        clear()
        boxes[0].requestFocus()
    }

    /** Empties every box. */
    fun clear() {
        filling = true
        boxes.forEach { it.setText("") }
        filling = false
    }
}
