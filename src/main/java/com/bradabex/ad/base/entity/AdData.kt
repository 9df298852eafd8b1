/*
 * Describes one ad slot by constructor properties, with request details and a free-form bundle set
 * after creation.
 */
package com.bradabex.ad.base.entity

data class AdData(
    val posCode: String,
    val code: String,
    val codeName: String,
    val advertiser: Int,
    val type : Int
) {
    var preEcpm : String? = ""
    var adnName : String? = ""
    var adnVersion : String? = ""
    var adRitId : String? = ""
    var positionName : String? = ""
    var requestId : String? = ""

    /**
     * Like the vars above, this is outside the constructor, so equals and hashCode ignore it and
     * copy() yields an empty bundle.
     */
    val bundle = HashMap<String,Any?>()

    override fun toString(): String {
        return super.toString() + ", preEcpm: $preEcpm, adnName: $adnName" +
                ", adnVersion: $adnVersion, adRitId: $adRitId" +
                ", positionName: $positionName, requestId: $requestId" +
                ", bundle: $bundle"
    }
}
