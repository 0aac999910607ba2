// Stand-in for the Firebase ktx entry point (not served here): the object that extension
// properties such as Firebase.analytics hang from.
package com.google.firebase.ktx

object Firebase
