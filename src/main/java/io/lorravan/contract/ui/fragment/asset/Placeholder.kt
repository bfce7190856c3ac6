/*
 * Declares an empty class with no members or behavior.
 */
package io.lorravan.contract.ui.fragment.asset

class Placeholder
