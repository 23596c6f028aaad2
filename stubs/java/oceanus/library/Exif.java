// Small stand-in for the oceanus library (Exif), written from the app's calls.
package oceanus.library;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Exif {

    /**
     * Writes the EXIF fields of the source JPEG into the destination JPEG, keeping its image
     * data. The destination always ends up with an EXIF block, empty when the source has none,
     * so that callers can read and extend it afterwards.
     */
    public static void copyExifData(File source, File destination) throws IOException, ImageReadException {
        IImageMetadata metadata = Sanselan.getMetadata(source);
        try {
            TiffOutputSet exif = new TiffOutputSet();
            if (metadata instanceof JpegImageMetadata && ((JpegImageMetadata) metadata).getExif() != null) {
                exif = ((JpegImageMetadata) metadata).getExif().getOutputSet();
            }
            exif.getOrCreateExifDirectory();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new ExifRewriter().updateExifMetadataLossless(destination, out, exif);
            try (FileOutputStream file = new FileOutputStream(destination)) {
                out.writeTo(file);
            }
        } catch (ImageWriteException e) {
            throw new IOException(e);
        }
    }
}
