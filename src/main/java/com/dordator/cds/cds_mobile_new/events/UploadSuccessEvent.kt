/*
 * Empty class: its instances carry no data, only their type.
 */
package com.dordator.cds.cds_mobile_new.events

class UploadSuccessEvent {
}
