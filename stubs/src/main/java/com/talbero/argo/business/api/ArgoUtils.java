// Stand-in for the platform class com.talbero.argo.business.api.ArgoUtils.
package com.talbero.argo.business.api;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.snx.AbstractPropertyResolverProvider;
import com.talbero.argo.business.snx.IPropertyResolver;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.internationalization.UserMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Small helpers shared by the business classes. */
public final class ArgoUtils {

    private ArgoUtils() {
    }

    public static Date timeNow() {
        return new Date();
    }

    public static long timeNowMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isEmpty(String inText) {
        return inText == null || inText.trim().length() == 0;
    }

    public static boolean isNotEmpty(String inText) {
        return !isEmpty(inText);
    }

    public static boolean isInSet(Object inValue, Object[] inSet) {
        for (Object o : inSet) {
            if (o == null ? inValue == null : o.equals(inValue)) {
                return true;
            }
        }
        return false;
    }

    public static String createStringFromSetValues(Collection<String> inValues, String inSeparator) {
        StringBuilder sb = new StringBuilder();
        for (String v : inValues) {
            if (sb.length() > 0) {
                sb.append(inSeparator);
            }
            sb.append(v);
        }
        return sb.toString();
    }

    /** Deletes the entity (when there is one), flushing at once. */
    public static void carefulDelete(Object inEntity) {
        carefulDelete(inEntity, true);
    }

    public static void carefulDelete(Object inEntity, boolean inFlush) {
        if (inEntity != null) {
            HibernateApi.getInstance().delete(inEntity, inFlush);
        }
    }

    /** The wall-clock time in the zone, as a date of the JVM's zone. */
    public static Date convertDateToLocalDateTime(Date inDate, TimeZone inTimeZone) {
        if (inDate == null || inTimeZone == null) {
            return inDate;
        }
        long t = inDate.getTime();
        return new Date(t + inTimeZone.getOffset(t) - TimeZone.getDefault().getOffset(t));
    }

    /** The date in the thread user's time zone, with the zone named. */
    public static String formatDateWithTimeZone(Date inDate) {
        if (inDate == null) {
            return null;
        }
        TimeZone tz = ContextHelper.getThreadUserTimezone();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm z");
        format.setTimeZone(tz == null ? TimeZone.getDefault() : tz);
        return format.format(inDate);
    }

    /** A span of minutes as hours and minutes, e.g. 125 as "2:05". */
    public static String timeSpanToString(Long inMinutes) {
        if (inMinutes == null) {
            return "";
        }
        long m = Math.abs(inMinutes.longValue());
        return (inMinutes.longValue() < 0 ? "-" : "") + (m / 60) + ":" + String.format("%02d", Long.valueOf(m % 60));
    }

    public static DataSourceEnum getThreadDataSource() {
        return ContextHelper.getThreadDataSource();
    }

    public static MessageTranslator getUserMessageTranslator() {
        return new MessageTranslator(Locale.getDefault());
    }

    public static void appendMessagesToBizResponse(BizResponse inOutResponse, List inMessages) {
        if (inMessages != null) {
            for (Object m : inMessages) {
                inOutResponse.appendMessage((UserMessage) m);
            }
        }
    }

    public static IPropertyResolver getPropertyResolver(Class inTargetType) {
        // Providers register their resolvers when created: create those the bean files name.
        com.talbero.framework.business.Roastery.getBeanFactory().getBeansOfType(AbstractPropertyResolverProvider.class);
        return AbstractPropertyResolverProvider.getRegistry().get(inTargetType);
    }

    /** Opens the file at the path, or else the class-path resource of that name. */
    public static InputStream getFileInputStream(String inPath) {
        File file = new File(inPath);
        try {
            if (file.exists()) {
                return new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            throw BizFailure.wrap(e);
        }
        InputStream in = ArgoUtils.class.getClassLoader().getResourceAsStream(inPath);
        if (in == null) {
            throw BizFailure.wrap(new FileNotFoundException(inPath));
        }
        return in;
    }

    public static byte[] loadBinaryFileFromDisk(String inPath) {
        InputStream in = getFileInputStream(inPath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw BizFailure.wrap(e);
        }
    }

    public static String loadClasspathFileAsString(String inPath) {
        return new String(loadBinaryFileFromDisk(inPath), java.nio.charset.StandardCharsets.UTF_8);
    }
}
