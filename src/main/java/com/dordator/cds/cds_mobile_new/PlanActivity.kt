/*
 * Shows one plan passed in the intent and lets the user start the visit with a photo or a video.
 * CameraService is built with this activity's lifecycle and the plan. It launches the capture and
 * gets its results back from onActivityResult, so that forwarding must stay.
 */
package com.dordator.cds.cds_mobile_new

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity
import com.dordator.cds.cds_mobile_new.model.Plan
import com.dordator.cds.cds_mobile_new.services.CameraService

/**
 * One plan of the day: shows it and starts the visit with a photo or a video through CameraService.
 */
class PlanActivity : AbstractActivity() {

  private lateinit var cameraService: CameraService

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_plan)
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = "Plan"

    // The plan is required, and a start without EXTRA_PLAN throws in onCreate. Build the intent
    // with create.
    val plan = intent.getParcelableExtra<Plan>(EXTRA_PLAN) ?: throw IllegalArgumentException("plan cannot be null.")
    cameraService = CameraService(this, lifecycle, plan)

    findViewById<TextView>(R.id.txtPlanCompanyName).text = plan.companyName
    findViewById<TextView>(R.id.txtPlanAddress).text = plan.address
    // Reads as "Plan at <date> <time> (<status>)" from the plan's fields.
    findViewById<TextView>(R.id.txtPlanTime).text = "Plan at " + plan.planDate + " " + plan.planTime + " (" + plan.statusText + ")"
    findViewById<TextView>(R.id.txtPlanPurpose).text = plan.visitPurpose
    findViewById<Button>(R.id.btnPlanPhoto).setOnClickListener { cameraService.startCameraCapture() }
    findViewById<Button>(R.id.btnPlanVideo).setOnClickListener { cameraService.startRecordVideo() }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Every result is passed on, and the camera service picks its own by request code.
    cameraService.onActivityResult(requestCode, resultCode, data)
  }

  companion object {
    private const val EXTRA_PLAN = "extra-plan"

    /**
     * The plan travels as a Parcelable extra under EXTRA_PLAN, which onCreate reads back.
     */
    fun create(context: Context?, plan: Plan): Intent {
      val intent = Intent(context, PlanActivity::class.java)
      intent.putExtra(EXTRA_PLAN, plan)
      return intent
    }
  }
}
