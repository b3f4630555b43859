/*
 * Contract for uploading one local file to a bucket under a key.
 */
package upload;

import model.UploadResult;
import exception.UploadException;

import java.io.File;

public interface ObjectUploader {
	public UploadResult upload(String bucketName, String key, File file) throws UploadException;
}
