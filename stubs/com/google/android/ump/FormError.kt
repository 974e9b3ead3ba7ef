// Stand-in for the consent SDK's FormError (not served by the registry): never produced, since no form is loaded.
package com.google.android.ump

class FormError(val message: String)
