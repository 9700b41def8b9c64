/*
 * Static helpers grouped in one class: numeric rounding and formatting, date formatting and strict
 * date checks, string padding and digit tests, primitive-to-wrapper and JDBC-type-to-class
 * lookups, array comparison, whole-file reading, and Velocity template rendering. Most methods are
 * independent and stateless; the only shared state is the logger and the lazily built JDBC type
 * map. Template rendering runs from the name- or reader-based public overloads, which wrap models
 * into a map, through a method that loads that map into a VelocityContext, to a private renderer
 * that evaluates the template and strips marker lines. Failures while reading files or templates
 * are logged and returned as empty or null text rather than thrown.
 */
package com.tordador.core.commons;

import com.tordador.core.enums.EDatetimeFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Ref;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Description: 工具类
 */
public class Util {

    /**
     * Every call site checks isErrorEnabled before logging, so the concatenated messages are only
     * built when the error level is on.
     */
    private static final Log logger = LogFactory.getLog(Util.class);

    /**
     * Stays null until the first getTypesMap call fills it under the class lock; after that every
     * caller receives this same HashMap instance.
     */
    private static Map<Integer, Class> typesMap = null;

    /**
     * 四舍五入
     * @param fVal double 要舍入的数值
     * @param iPrec int 保留的小数位数
     * @return double 舍入后的数值
     */
    public static double round(double fVal, int iPrec) {
        // BigDecimal.valueOf starts from the double's shortest decimal string, so round(2.675, 2)
        // works on 2.675 and gives 2.68, and HALF_UP sends ties away from zero, so round(-2.5, 0)
        // is -3.0. A negative precision is clamped to 0, so round(12.5, -1) returns 13.0 instead
        // of rounding to tens.
        return BigDecimal.valueOf(fVal).setScale(Math.max(iPrec, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * double转换为String
     * @param dblVal double 要转换的数字
     * @param stFormat String 转换格式
     * @return String 转换后的数字
     */
    public static String doubleToString(double dblVal, String stFormat) {
        // A fresh DecimalFormat per call shares no state between calls; it uses the default
        // locale's symbols and DecimalFormat's default HALF_EVEN rounding, so doubleToString(2.5,
        // "0") gives "2". An invalid pattern makes applyPattern throw IllegalArgumentException.
        DecimalFormat nf = new DecimalFormat();
        nf.applyPattern(stFormat);
        return nf.format(dblVal);
    }

    /**
     *
     * @param value double 要转换的数字
     * @param prec int 保留的小数位数
     * @return String 转换后的数字
     */
    public static String doubleToString(double value, int prec) {
        // Builds a pattern with prec mandatory fraction digits: prec 2 gives
        // "################0.00", so 3.14159 becomes "3.14"; prec 0 or below drops the fraction
        // part, so 3.7 becomes "4". The leading # signs do not cap the integer digits and add no
        // grouping, so 1234567.0 with prec 1 prints "1234567.0".
        String format = "################0" + (prec > 0 ? "." + replicate(prec, '0') : "");
        return Util.doubleToString(value, format);
    }

    /**
     * 日期转换为字符串
     * @param date Date
     * @param format String
     * @return String
     */
    public static String dateToString(Date date, String format) {
        // A new SimpleDateFormat on each call means no formatter instance is shared between
        // threads; an invalid pattern throws IllegalArgumentException.
        return (new SimpleDateFormat(format)).format(date);
    }

    public static String dateToString(Date date, EDatetimeFormat format) {
        // Only DATETIME and TIME get their own patterns; any other constant falls through to
        // date-only yyyy-MM-dd, and a null format throws NullPointerException from the switch.
        switch (format){
            case DATETIME:
                return dateToString(date, "yyyy-MM-dd HH:mm:ss");
            case TIME:
                return dateToString(date, "HH:mm:ss");
            default:
                return dateToString(date, "yyyy-MM-dd");
        }
    }

    /**
     * 返回长度为length，字符c，组成的字符串
     * @param length int 字符串长度
     * @param c char 组成该字符串的字符
     * @return String 组成的字符串
     */
    public static String replicate(int length , char c){
       // Appends one character per pass, so a length of 0 or any negative length returns an empty
       // string, and replicate(3, '0') gives "000".
       String s = "";
       for(int i =0;i < length;i++){
           s = s + c;
       }
       return s;
    }

    /**
     * 在字符串s的前或后，以c填充，填充至总长度为iLen
     * @param s String 要填充的字符串
     * @param iLen int 要填充的长度
     * @param c char 填充字符
     * @param isTop boolean 是前填充还是后填充
     * @return String 返回填充后的字符串
     */
    public static String fill(String s, int iLen, char c, boolean isTop) {
        // A null or empty s counts as nothing to pad, so fill(null, 3, '0', true) returns "000".
        if (s == null || s.length() == 0) {
            return replicate(iLen, c); //若s空，则填充iLen个c返回
        }
        // Longer input comes back whole and is never truncated; when s is exactly iLen long, r
        // below is empty and s is returned unchanged.
        if (s.length() > iLen) {
            return s;
        }
        // Only the shortfall is generated: fill("42", 5, '0', true) adds 3 zeros for "00042", and
        // with isTop false gives "42000".
        String r = replicate(iLen - s.length(), c);
        if (isTop) {
            return (r + s);
        } else {
            return (s + r);
        }
    }

    /**
     * 判断字符串是否为数字字符串
     * @param s String 要判断的字符串
     * @return boolean 若是数字字符串，返回true；否则返回false
     */
    public static boolean isNumeric(String s) {
        // The blank test uses trim, but the loop below checks the untrimmed characters, so " 12"
        // fails on its space.
        if (s == null || s.trim().length() == 0) {
            return false;
        }
        char[] charArray = s.toCharArray();
        for (char c : charArray) {
            // Only ASCII 0 to 9 pass; a sign, decimal point or full-width digit returns false, so
            // "-1" and "1.5" are rejected while leading zeros such as "007" are accepted.
            if ( (c < '0') || (c > '9')) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为邮编格式
     * @param s String 要判断的字符串
     * @return boolean 若是邮编格式，则返回true；否则返回false
     */
    public static boolean isChnZipcode(String s) {
        // Accepts exactly six ASCII digits: "123456" passes, "12345" and "12345a" do not; a null s
        // short-circuits before length is read.
        if (s != null && s.length() == 6 && isNumeric(s)) {
            return true;
        }
        return false;
    }

    /**
     * 基本类型的Class类型转换
     * @param cls Class
     * @return Class
     */
    public static Class<?> convertToClass(Class<?> cls) {
        // Matches on getName, which for a primitive class is its keyword, so int.class maps to
        // Integer.class; void and every reference or array class come back unchanged, and a null
        // cls throws NullPointerException.
        String className = cls.getName();
        if (className.equals("int")) {
            return Integer.class;
        } else if (className.equals("short")) {
            return Short.class;
        } else if (className.equals("long")) {
            return Long.class;
        } else if (className.equals("char")) {
            return Character.class;
        } else if (className.equals("float")) {
            return Float.class;
        } else if (className.equals("double")) {
            return Double.class;
        } else if (className.equals("boolean")) {
            return Boolean.class;
        } else if (className.equals("byte")) {
            return Byte.class;
        } else {
            return cls;
        }
    }

    /**
     * JDBC类型转Class类型的映射关系
     * @return Map<Integer, Class> key值对应JDBC类型，例如1111对应JDBC类型Types.OTHER
     * value 对应Java类型Class
     */
    public static synchronized Map<Integer, Class> getTypesMap() {
        // Synchronized on the class, so concurrent first calls build the map at most once and
        // later calls only return it. Keys are java.sql.Types constants; a code with no entry,
        // such as NVARCHAR, gives null from get.
        if (typesMap == null) {
            typesMap = new HashMap<>();
            //type numbers translate to java class
            typesMap.put(java.sql.Types.ARRAY, Array.class);
            typesMap.put(java.sql.Types.BIGINT, Long.class);
            typesMap.put(java.sql.Types.BINARY, Byte[].class);
            // BIT, SMALLINT and TINYINT all map to Integer, and DATE below maps to the imported
            // java.util.Date, not java.sql.Date.
            typesMap.put(java.sql.Types.BIT, Integer.class);
            typesMap.put(java.sql.Types.BLOB, Blob.class);
            typesMap.put(java.sql.Types.BOOLEAN, Boolean.class);
            typesMap.put(java.sql.Types.CHAR, String.class);
            typesMap.put(java.sql.Types.CLOB, Clob.class);
            typesMap.put(java.sql.Types.DATE, Date.class);
            typesMap.put(java.sql.Types.DECIMAL, BigDecimal.class);
            typesMap.put(java.sql.Types.DOUBLE, Double.class);
            typesMap.put(java.sql.Types.FLOAT, Float.class);
            typesMap.put(java.sql.Types.INTEGER, Integer.class);
            typesMap.put(java.sql.Types.JAVA_OBJECT, Class.class);
            typesMap.put(java.sql.Types.LONGVARCHAR, String.class);
            typesMap.put(java.sql.Types.LONGVARBINARY, Byte[].class);
            typesMap.put(java.sql.Types.NUMERIC, BigDecimal.class);
            typesMap.put(java.sql.Types.OTHER, Object.class);
            typesMap.put(java.sql.Types.REAL, BigDecimal.class);
            typesMap.put(java.sql.Types.REF, Ref.class);
            typesMap.put(java.sql.Types.SMALLINT, Integer.class);
            typesMap.put(java.sql.Types.STRUCT, Struct.class);
            typesMap.put(java.sql.Types.TIME, Time.class);
            typesMap.put(java.sql.Types.TIMESTAMP, Timestamp.class);
            typesMap.put(java.sql.Types.TINYINT, Integer.class);
            typesMap.put(java.sql.Types.VARBINARY, Byte[].class);
            typesMap.put(java.sql.Types.VARCHAR, String.class);
        }
        return typesMap;
    }

    /**
     * 判断是否是型如0.2267这样的数字样式
     * @param s String 要判断的字符串
     * @return boolean 返回true或false
     */
    public static boolean isNumericOrDouble(String s) {
        // Counts decimal points seen so far; a second one returns false, so "1.2.3" fails at its
        // second dot.
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            // A leading dot is rejected, so ".5" is false, but a trailing one is not, so "12." is
            // true; an empty string never enters the loop and yields true, and null throws
            // NullPointerException.
            if (i == 0 && s.charAt(i) == '.') {
                return false;
            }
            if(s.charAt(i) == '.' ){
                if (count >= 1) {
                    return false;
                }
                count++;
            }else if(!(s.charAt(i) >= '0' && s.charAt(i) <= '9')){
                return false;
            }
        }
        return true;
    }

    /**
     * 判断一个字符串是否是一个合法的日期
     * @param strDate String 要判断的字符串
     * @return boolean 若是合法日期返回true，否则返回false
     */
    public static boolean isValidDate(String strDate) {
        // Delegates with the full date-time pattern, so a date-only string without the time part
        // fails to parse and returns false.
        String format = "yyyy-MM-dd HH:mm:ss";
        return isValidDate(strDate, format);
    }

    /**
     * 判断一个字符串是否是一个合法的日期
     * @param strDate String 要判断的字符串
     * @param format String 日期格式
     * @return boolean 若是合法日期返回true，否则返回false
     */
    public static boolean isValidDate(String strDate, String format) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(format);
            // Non-lenient mode rejects out-of-range fields such as month 13 or hour 25 instead of
            // rolling them into the next period.
            df.setLenient(false);
            // parse(String) only needs a matching prefix, so text after a full match still passes;
            // a null string, an unparsable one or an invalid pattern each throw and are all caught
            // as false.
            df.parse(strDate);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 判断两个数组是否相等
     * @param array1 Object[] 要判断的数组1
     * @param array2 Object[] 要判断的数组2
     * @return boolean 若两个数组相等，则返回true，否则返回false
     */
    public static boolean arrayEquals(Object[] array1, Object[] array2) {
        if (array1 == null && array2 == null) {
            return true;
        }
        // The || chain short-circuits, so the two lengths are compared only once both arrays are
        // known to be non-null.
        if (array1==null && array2 !=null || array1 != null && array2 == null || array1.length != array2.length) {
            return false;
        }

        for (int i = 0; i < array1.length; i++) {
            Object o1 = array1[i];
            Object o2 = array2[i];
            if (o1 == null && o2 == null) {
                continue;
            }
            // Both-null pairs were skipped above, so equals is only reached with a non-null o1.
            // Elements are compared with equals, so two nested arrays match only when they are the
            // same instance.
            if (o1 == null && o2 !=null || o1 != null && o2 == null || !o1.equals(o2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将指定文件的内容以一个字符串的形式返回
     * @param filename String 要读取的文件路径及文件名
     * @return String 返回文件的全部内容
     */
    public static String getTextFromFile(String filename) {
        File file = new File(filename);
        // A missing file is only logged; execution continues, FileReader then throws
        // FileNotFoundException, which the catch below handles, and the result is an empty string.
        if (!file.exists()) {
            if (logger.isErrorEnabled()) logger.error("文件" + filename + "不存在！");
        }
        String str = null;
        StringBuffer sb = new StringBuffer();
        Reader fr = null;
        BufferedReader br = null;
        try {
            // FileReader decodes with the platform default charset.
            fr = new FileReader(filename);
            br = new BufferedReader(fr);
            while ( (str = br.readLine()) != null) {
                // readLine strips line terminators and nothing is put back, so a file holding "a"
                // and "b" on two lines returns "ab".
                sb.append(str);
            }
        }
        catch (Exception ex) {
            // Read errors are logged, not thrown; whatever text was gathered before the failure is
            // still returned, so the method never returns null.
            if (logger.isErrorEnabled()) logger.error("读文件" + filename + "时发生错误！", ex);
        }
        finally {
            try {
                // Closing the BufferedReader also closes fr; exceptions from either close are
                // swallowed.
                if (br != null) br.close();
                if (fr != null) fr.close();
            }
            catch (Exception e) {
                //ignore
            }
        }
        return sb.toString();
    }

    /**
     * 获取将模板处理后的结果
     * @param tempName String 模板文件的相对路径及文件名，相对于资源根目录
     * @param modelMap Map<String, Object> 模板中的模型映射，key对应模板中的模型名称
     * value 对应要传递给模板的数据
     * @return String 模板加工后的文本，通常是XML、JSON等格式字符串
     */
    public static String getTextFromTemplate(String tempName, Map<String, Object> modelMap) {
        // The path is the __WORK_PATH prefix joined to tempName with no separator inserted between
        // them. The reader is closed by try-with-resources after rendering, and any failure is
        // printed, logged and turned into a null result.
        try (Reader reader = new FileReader(AppInfo.__WORK_PATH + tempName)) {
            return getTextFromTemplate(reader,modelMap);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            if (logger.isErrorEnabled()) logger.error(ex);
        }
        return null;
    }
    
    public static String getTextFromTemplate(Reader readerTemp, Map<String, Object> modelMap) {
        try {
        	// Velocity.init() runs on every render, ahead of filling the context, so the singleton
        	// engine is set up before evaluate is reached.
        	Velocity.init();
            VelocityContext vc = new VelocityContext(); //Velocity Context
            // A null modelMap leaves the context empty so the template renders with no references
            // bound; otherwise each map key becomes the name under which the template sees its
            // value.
            if (modelMap != null) {
            Set<Map.Entry<String, Object>> modelSet = modelMap.entrySet();
            for (Map.Entry<String, Object> entry:modelSet) {
            String modelName = entry.getKey();
            Object model = entry.getValue();
            vc.put(modelName, model);
            }
            }
            // The reader is passed on but not closed here; its caller owns it.
            return getTextFromTemplate(vc,readerTemp);
        }
        catch (Exception ex) {
            // Errors from init or evaluation are logged and null is returned instead of an
            // exception.
            if (logger.isErrorEnabled()) logger.error(ex);
        }
        return null;
    }


    /**
     * 获取模板处理后的文本
     * @param tempName String 模板文件的相对路径及文件名，相对于资源根目录
     * @param model Object 要传递给模板中对应的模型
     * @param modelName String 模型名称
     * @return String 模板加工后的文本，通常是XML、JSON等格式字符串
     */
    public static String getTextFromTemplate(String tempName, Object model, String modelName) {
        Map<String, Object> modelMap = new HashMap<>();
        // Wraps the single model in a one-entry map so the template reaches it under modelName.
        modelMap.put(modelName, model);
        return getTextFromTemplate(tempName, modelMap);
    }
    
    public static String getTextFromTemplate(Reader readerTemp, Object model, String modelName) {
        Map<String, Object> modelMap = new HashMap<>();
        // Same wrapping as the path-based overload, but the caller keeps ownership of readerTemp
        // and must close it.
        modelMap.put(modelName, model);
        return getTextFromTemplate(readerTemp,modelMap);
    }

    /**
     * 获取模板处理后的文本
     * @param vc VelocityContext Velocity Context
     * @param tempName String 模板文件的相对路径及文件名，相对于资源根目录
     * @return String 模板加工后的文本，通常是XML、JSON等格式字符串
     */
    private static String getTextFromTemplate(VelocityContext vc, String tempName) throws Exception {
        try (Reader reader = new FileReader(AppInfo.__WORK_PATH + tempName)) {
            return getTextFromTemplate(vc,reader);
        }
    }
    
    private static String getTextFromTemplate(VelocityContext vc, Reader readerTemp) throws Exception  {
        String retVal = "";
        
        // The split below uses the platform separator as a regex, so output whose lines end with a
        // different terminator stays one piece and its marker lines are not matched.
        String sys = System.getProperty("line.separator");
        StringWriter sw = new StringWriter();
        // The third argument is only the tag Velocity attaches to log messages for this
        // evaluation.
        Velocity.evaluate(vc, sw, "jquick", readerTemp);

        // lines consisting only of "//delete" are dropped from the output
        String[] lines = sw.toString().split(sys);
        for (String p:lines) {
            if (!p.trim().equalsIgnoreCase("//delete")) {
                // Every kept line gets a separator appended, the last one included, and split
                // drops trailing empty strings, so output of a, //delete and b on three lines
                // becomes a and b each followed by a separator, and empty output becomes a single
                // separator.
                retVal += p + sys;
            }
        }
        sw.close();
        return retVal;
    }
}
