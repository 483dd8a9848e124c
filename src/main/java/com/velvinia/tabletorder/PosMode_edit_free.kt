package com.velvinia.tabletorder

import androidx.appcompat.app.AppCompatActivity

class PosMode_edit_free : AppCompatActivity()
