package com.briralix.managers

class FilesManager
