package miui.provider;

import android.net.Uri;

/**
 * This interface is used to provide compatibility for class 
 * {@link Recordings}
 */
public class RecordingsCompat {

    /**
     * Constants of recording records.
     */
    public static final class Records {
        /**
         * Column names of a recording.
         */
        public static final class Columns {
            /**
             * Column names of recording records; REC_TYPE and IN_LOCAL hold the int values defined
             * below.
             */
            public static final String FILE_PATH = "file_path";

            public static final String CREATE_TIME = "create_time";

            /**
             * Type of this recording, see {@link RecType}.
             */
            public static final String REC_TYPE = "rec_type";

            /**
             * Whether this recording is in local, see {@link InLocal}.
             */
            public static final String IN_LOCAL = "in_local";
        }

        /**
         * CALL is the only type defined here; match REC_TYPE against it to select call recordings.
         */
        public static final class RecType {
            public static final int CALL = 1;
        }

        /**
         * Value stored in IN_LOCAL for a recording held on the device.
         */
        public static final class InLocal {
            public static final int IN_LOCAL = 1;
        }
    }

    /**
     * Constants of call recordings.
     */
    public static final class CallRecords {
        /**
         * Column names of a call recording.
         */
        public static final class Columns {
            /**
             * Phone number of the call.
             */
            public static final String NUMBER = "number";
        }
    }

    /**
     * View of call recordings.
     */
    public static final class CallRecordsView {
        /**
         * The content:// style URI for this table.
         */
        public static final Uri CONTENT_URI = Recordings.CallRecordsView.CONTENT_URI;
    }
}
