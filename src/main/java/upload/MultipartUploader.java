/*
 * Uploads files or streams to an HTTP object store that uses a multipart protocol. The constructor
 * builds a bounded thread pool and a thread-safe Apache HttpClient from UploadOptions. upload,
 * uploadWithList and uploadWithProgress each fill in defaults (null ACLs, null listener, metadata
 * read from the file) and hand off down the chain to uploadStream. uploadStream validates its
 * input, wraps the stream for progress reporting, and calls initiateMultipartUpload. That method
 * sends a request to endpoint/bucket/key?uploads and parses the JSON reply with Gson. Failures
 * surface as UploadException.
 */
package upload;

import model.InitiateMultipartResult;
import model.ObjectMetadata;
import model.ProgressListener;
import model.UploadResult;

import util.MimeTypes;
import util.RequestBuilder;
import util.Preconditions;
import util.ContentTypes;
import util.ProgressInputStream;

import http.HttpMethod;

import exception.UploadException;

import androidx.appcompat.app.n_2;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class MultipartUploader implements ObjectUploader {
	/**
	 * False only when java.runtime.name is exactly "android runtime"; a missing property leaves it
	 * true.
	 */
	private static boolean isNotAndroidRuntime;
	
	static {
		boolean is = true;
		String runtimeName = System.getProperty("java.runtime.name");
		if (runtimeName != null && runtimeName.equals("android runtime")) { //$NON-NLS-1$
			is = false;
		}
		isNotAndroidRuntime = is;
	}
	
	private ThreadPoolExecutor executor;

	private final UploadOptions options;
	private final HttpClient httpClient;

	public MultipartUploader(UploadOptions options) {
		this.options = options;
		this.httpClient = createHttpClient(options);
		// The bounded queue is created fair, so threads blocked on it get access in FIFO order. A
		// non-positive capacity makes ArrayBlockingQueue throw IllegalArgumentException.
		BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(options.getQueueCapacity(), true);

		// Once max pool size threads are busy and the queue is full, the executor's default policy
		// rejects new tasks with RejectedExecutionException.
		this.executor = new ThreadPoolExecutor(options.getCorePoolSize(), options.getMaxPoolSize(),
				options.getKeepAliveSeconds(), TimeUnit.SECONDS, blockingQueue, new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						return new Thread(r, "FDS-multipart-upload-thread"); //$NON-NLS-1$
					}
				});
	}
	
	private HttpClient createHttpClient(UploadOptions options) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, options.getConnectionTimeout());
		HttpConnectionParams.setSoTimeout(httpParams, options.getSocketTimeout());
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);

		// The hints array must hold at least two entries: [0] for send and [1] for receive. A
		// single buffer size is set to the larger one, e.g. {8192, 32768} gives 32768. When both
		// are zero or negative the library default is kept.
		int sendBufferSizeHint = options.getSocketBufferSizeHints()[0];
		int receiveBufferSizeHint = options.getSocketBufferSizeHints()[1];
		if (sendBufferSizeHint > 0 || receiveBufferSizeHint > 0) {
			int size = Math.max(sendBufferSizeHint, receiveBufferSizeHint);
			HttpConnectionParams.setSocketBufferSize(httpParams, size);
		}

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		PlainSocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
		// Plain http is always registered on port 80. https on 443 is registered only when
		// enabled, so otherwise https endpoints cannot be routed.
		schemeRegistry.register(new Scheme("http", socketFactory, 80)); //$NON-NLS-1$
		if (options.isHttpsEnabled()) {
			SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
			schemeRegistry.register(new Scheme("https", sslFactory, 443)); //$NON-NLS-1$
		}

		// The thread-safe connection manager lets the pool's threads share this one client.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		return new DefaultHttpClient(manager, httpParams);
	}

	@Override
	public UploadResult upload(String bucketName, String key, File file) throws UploadException {
		return this.uploadWithList(bucketName, key, file, null);
	}

	public InitiateMultipartResult initiateMultipartUpload(String bucketName, String key) throws UploadException {
		String uri = new StringBuilder().append(this.options.getEndpoint()).append("/").append(bucketName)
				.append("/").append(key == null ? "" : key).append("?uploads").toString();//$NON-NLS-1$ //$NON-NLS-2$
		
		InputStream content = null;
		try {
			HashMap headers = new HashMap();
			// A null key selects POST and any other key selects PUT; the header map starts empty.
			HttpUriRequest request = RequestBuilder.build(uri, this.options.getCredentials(), 
					key == null ? HttpMethod.POST : HttpMethod.PUT, headers);
			HttpResponse response = this.httpClient.execute(request);
			content = response.getEntity().getContent();
			// Only status 200 is parsed; any other status becomes an UploadException carrying the
			// status line. The entity stream is closed in finally either way.
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStreamReader reader = new InputStreamReader(content);
				InitiateMultipartResult result = new Gson().fromJson(reader, InitiateMultipartResult.class);
				n_2.a(result);
				// Gson returns null for an empty body, which this check turns into a parse-failure
				// exception.
				if (result != null) {
					return result;
				}
				throw new UploadException(
						"Fail to parse the result of init multipart upload. bucket name:" //$NON-NLS-1$
								+ bucketName + ", object name:" + key); //$NON-NLS-1$
			}
			throw new UploadException(
					"Unable to upload object[" + bucketName + "/" + key + "] to URI :" + uri + ". Fail to initiate multipart upload: " //$NON-NLS-1$
							+ response.getStatusLine().toString()); 
		} catch (IOException e) {
			// Transport or read failures are wrapped together with the request URI.
			throw new UploadException("Fail to initiate multipart upload. URI:" + uri, e); //$NON-NLS-1$
		} finally {
			if (content != null) {
				try {
					content.close();
				} catch (IOException ex) { }
			}
		}
	}

	public UploadResult uploadWithList(String bucketName, String key, File file, List<String> acls) throws UploadException {
		return this.uploadWithProgress(bucketName, key, file, acls, null);
	}

	public UploadResult uploadWithProgress(String bucketName, String key, File file, List<String> acls, ProgressListener listener)
			throws UploadException {
		Preconditions.checkNotNull(file, "file"); //$NON-NLS-1$
		BufferedInputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(file));
			ObjectMetadata metadata = new ObjectMetadata();
			// Metadata takes its length, MIME type and last-modified time from the file itself.
			metadata.setContentLength(file.length());
			metadata.setContentType(MimeTypes.getMimeType(file));
			metadata.setLastModified(new Date(file.lastModified()));
			return this.uploadStream(bucketName, key, is, metadata, acls, listener);
		} catch (FileNotFoundException e) {
			throw new UploadException("Unable to find the file to be uploaded:" + file.getAbsolutePath(), e); //$NON-NLS-1$
		}
	}

	public UploadResult uploadStream(String bucketName, String key, InputStream inputStream, ObjectMetadata metadata,
			List<String> acls, ProgressListener listener) throws UploadException {
		Preconditions.checkNotNull(bucketName, "bucket name"); //$NON-NLS-1$
		// The bucket name is null-checked before its format is checked, so a null name gets the
		// null error.
		Preconditions.checkBucketName(bucketName, "bucket name"); //$NON-NLS-1$
		Preconditions.checkNotNull(inputStream, "input stream"); //$NON-NLS-1$
		Preconditions.checkNotNull(metadata, "metadata"); //$NON-NLS-1$

		long uploadLen = metadata.getContentLength();
		// The length is validated before any network request is made.
		Preconditions.checkLength(uploadLen, "content length"); //$NON-NLS-1$
		if (metadata.getContentType() == null) {
			// Fills in the default only when no content type was supplied; a caller-supplied type
			// is kept.
			metadata.setContentType(ContentTypes.DEFAULT_CONTENT_TYPE);
		}

		ProgressInputStream is = new ProgressInputStream(inputStream, metadata, listener);
		try {
			InitiateMultipartResult init = initiateMultipartUpload(bucketName, key);
			
			return null;
		} catch (Exception e) {
			// Any exception here, including an UploadException from initiation, is wrapped once
			// more in UploadException.
			throw new UploadException(e);
		} finally {
			try {
				// Closing the progress wrapper runs whatever the outcome; a failure while closing
				// is ignored.
				is.close();
			} catch (IOException ex) {
				//ignore
			}
		}
	}
}
