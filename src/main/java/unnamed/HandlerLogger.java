/*
 * Sends log text through an Android Handler and, in FileLogHandler, appends it to numbered CSV
 * files that roll over by size. log puts the level in Message.what and the text in Message.obj,
 * then queues the message. The handler's looper thread later runs handleMessage, which picks a
 * file and appends the text. Messages sent to one handler are handled one after another on that
 * thread. The tag argument is never used.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class HandlerLogger implements Logger {

    @NonNull
    public final Handler handler;

    public HandlerLogger(@NonNull Handler handler) {
        this.handler = Preconditions.checkNotNull(handler);
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        Preconditions.checkNotNull(message);
        handler.sendMessage(handler.obtainMessage(level, message));
    }

    public static class FileLogHandler extends Handler {
        public final int maxFileSize;

        @NonNull
        public final String directory;

        public FileLogHandler(@NonNull Looper looper, @NonNull String directory, int maxFileSize) {
            super(Preconditions.checkNotNull(looper));
            this.directory = Preconditions.checkNotNull(directory);
            this.maxFileSize = maxFileSize;
        }

        /**
         * Returns the last existing log file while it is below the size limit,
         * otherwise the next unused file name.
         */
        public final File selectLogFile(@NonNull String directory, @NonNull String filePrefix) {
            Preconditions.checkNotNull(directory);
            Preconditions.checkNotNull(filePrefix);
            File directoryFile = new File(directory);
            if (!directoryFile.exists()) {
                // The result of mkdirs is ignored; if the directory can't be made, the scan finds
                // nothing and prefix_0.csv is returned, so opening it fails later and that message
                // is dropped.
                directoryFile.mkdirs();
            }
            // Checks prefix_0.csv, prefix_1.csv and so on until a name is missing, so lastFile
            // ends as the highest-numbered file that exists.
            int i = 0;
            File lastFile = null;
            File currentFile = new File(directoryFile, String.format("%s_%s.csv", filePrefix, i));
            while (currentFile.exists()) {
                lastFile = currentFile;
                i++;
                currentFile = new File(directoryFile, String.format("%s_%s.csv", filePrefix, i));
            }
            if (lastFile != null) {
                // With maxFileSize 1024, if logs_1.csv is the last file and holds 900 bytes it is
                // reused, but at 1024 bytes or more logs_2.csv is returned.
                if (lastFile.length() >= maxFileSize) {
                    return currentFile;
                }
                return lastFile;
            }
            return currentFile;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The cast relies on obj being a String, as log sends it; msg.what, the level, is not
            // written.
            String message = (String) msg.obj;
            File logFile = selectLogFile(directory, "logs");
            FileWriter fileWriter = null;
            try {
                // Append mode, and the file is reopened and the directory rescanned for every
                // message.
                fileWriter = new FileWriter(logFile, true);
                writeLine(fileWriter, message);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                // On failure the message is lost and the writer is closed only if it was opened.
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e1) {
                        // ignore
                    }
                }
            }
        }

        public final void writeLine(@NonNull FileWriter fileWriter, @NonNull String value) throws IOException {
            Preconditions.checkNotNull(fileWriter);
            Preconditions.checkNotNull(value);
            // No separator is added, so any line break must already be in value.
            fileWriter.append(value);
        }
    }
}
