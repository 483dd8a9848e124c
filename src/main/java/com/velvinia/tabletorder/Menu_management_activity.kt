package com.velvinia.tabletorder

import androidx.appcompat.app.AppCompatActivity

class Menu_management_activity : AppCompatActivity()
