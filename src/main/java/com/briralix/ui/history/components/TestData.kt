/*
 * Declares an empty class with no properties, functions or body.
 */
package com.briralix.ui.history.components

class TestData
