package com.selvotec.plugin.extension.ui
