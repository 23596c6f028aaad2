/*
 * Holds the lower-case image extensions treated as supported: jpg, jpeg, png.
 */
package com.dordator.cds.cds_mobile_new.gallery;

import java.util.Arrays;
import java.util.List;

public class AppConstant {

	// supported file formats
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
}
