package com.cysatra.quiztopia.model

// One slice of the wheel.
class LuckyItem {
    var topText: String? = null
    var color = 0
}
