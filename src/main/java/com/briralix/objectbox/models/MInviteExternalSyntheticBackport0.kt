package com.briralix.objectbox.models
