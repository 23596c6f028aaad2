/*
 * Shows the image file whose path is stored under "MY_IMAGE" in the "CDSession" preferences, with
 * a button that closes the screen.
 */
package com.dordator.cds.cds_mobile_new

import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity
import java.io.File

class Camera_viewX : AbstractActivity() {

  private lateinit var SessionManagement: SharedPreferences
  private lateinit var mySession: SharedPreferences.Editor
  private var imgDESPath: String? = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.camera_viewx)
    SessionManagement = getSharedPreferences("CDSession",Context.MODE_PRIVATE)
    imgDESPath = SessionManagement.getString("MY_IMAGE","")
    var imgDes = File(imgDESPath)
    // Only an existing file is decoded and only then is the button wired. A missing key gives an
    // empty path, which names no existing file.
    if(imgDes.exists()){
      var bitmap = BitmapFactory.decodeFile(imgDes.absolutePath)
      findViewById<ImageView>(R.id.imageViewq).setImageBitmap(bitmap)
      // The image button is looked up inside the okey_btn view and not in the whole layout.
      findViewById<View>(R.id.okey_btn).findViewById<ImageButton>(R.id.okey_btn_id).setOnClickListener {
        finish()
      }
    }
  }
}
