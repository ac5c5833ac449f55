/*
 * Decodes an SVG document from an input stream for the Glide image library and wraps the parsed
 * SVG in a simple resource. The requested width and height are not used. A parse failure is
 * reported through CrashReporter and an "onCreateNewException" event, then rethrown as IOException
 * so Glide treats it as a failed load.
 */
package utils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.belmeto.sdk.experimental.Events;

import exception.ExceptionDetails;
import models.CrashReporter;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

        @Override
        public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
            try {
                SVG svg = SVG.getFromInputStream(source);
                return new SimpleResource<SVG>(svg);
            } catch (SVGParseException ex) {
                CrashReporter crashReporter = new CrashReporter(ex);
                Events.getInstance().invoke("onCreateNewException",
                        new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));

                throw new IOException("Cannot load SVG from stream", ex);
            }
        }

        @Override
        public boolean handles(InputStream source, Options options) throws IOException {
            // Accepts every stream, so Glide tries this decoder for any InputStream source it is
            // registered for.
            return true;
        }
}
