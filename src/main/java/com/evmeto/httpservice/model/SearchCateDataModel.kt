/*
 * Holds one category entry listed by a site-wide search result.
 */
package com.evmeto.httpservice.model

class SearchCateDataModel {

    var noRed: String? = null
    var pic_name: String? = null
    var tag_name: String? = null
    var tag_id = 0
}
