/*
 * Jackson ObjectMapper subclass in which every constructor runs super first and then init. Each
 * instance, including one copied from another mapper, therefore ends up with the same settings.
 * init makes property names match case-insensitively and ignores unknown JSON properties instead
 * of failing. It also lets the parser close its input source, allows raw control characters inside
 * quoted strings, and reads and writes dates with the pattern yyyy-MM-dd'T'HH:mm:ss.
 */
package com.belmeto.sdk.util;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DefaultDeserializationContext;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;

import java.text.SimpleDateFormat;

public class DefaultObjectMapper extends ObjectMapper {

    public DefaultObjectMapper(JsonFactory jf, DefaultSerializerProvider sp,
                               DefaultDeserializationContext dc) {
        super(jf, sp, dc);
        init();
    }

    public DefaultObjectMapper() {
        super();
        init();
    }


    public DefaultObjectMapper(JsonFactory jf) {
        super(jf);
        init();
    }

    public DefaultObjectMapper(ObjectMapper src) {
        super(src);
        init();
    }

    private void init() {
        this.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        this.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
        this.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        this.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        this.setDateFormat(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));

    }

}
