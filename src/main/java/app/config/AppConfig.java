package app.config;

import com.ZENVONOR.encrypt.R;

/**
 * The app's settings: its server base URL and the file-type tables.
 */
public class AppConfig
{
    /**
     * The server the code names; a run or a test points the app elsewhere with -Dapp.server=http://127.0.0.1:PORT.
     */
    public static final String DEFAULT_SERVER = "http://www.server.example:9999";

    /**
     * Base URL of the app's own server; request paths are appended to it.
     */
    public static String getServer()
    {
        // Read on every call, so a property set while the app runs affects later calls; with no
        // property set, DEFAULT_SERVER is used.
        return System.getProperty("app.server", DEFAULT_SERVER);
    }

    /**
     * {extension, MIME type} pairs for opening a file with another app.
     */
    public static final String[][] mimeTable = {
        {".3gp", "video/3gpp"}, {".apk", "application/vnd.android.package-archive"},
        {".asf", "video/x-ms-asf"}, {".avi", "video/x-msvideo"}, {".bin", "application/octet-stream"},
        {".bmp", "image/bmp"}, {".c", "text/plain"}, {".class", "application/octet-stream"},
        {".conf", "text/plain"}, {".cpp", "text/plain"}, {".doc", "application/msword"},
        {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
        {".xls", "application/vnd.ms-excel"},
        {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
        {".exe", "application/octet-stream"}, {".gif", "image/gif"}, {".gtar", "application/x-gtar"},
        {".gz", "application/x-gzip"}, {".h", "text/plain"}, {".htm", "text/html"}, {".html", "text/html"},
        {".jar", "application/java-archive"}, {".java", "text/plain"}, {".jpeg", "image/jpeg"},
        {".jpg", "image/jpeg"}, {".js", "application/x-javascript"}, {".log", "text/plain"},
        {".m3u", "audio/x-mpegurl"}, {".m4a", "audio/mp4a-latm"}, {".m4b", "audio/mp4a-latm"},
        {".m4p", "audio/mp4a-latm"}, {".m4u", "video/vnd.mpegurl"}, {".m4v", "video/x-m4v"},
        {".mov", "video/quicktime"}, {".mp2", "audio/x-mpeg"}, {".mp3", "audio/x-mpeg"},
        {".mp4", "video/mp4"}, {".mpc", "application/vnd.mpohun.certificate"}, {".mpe", "video/mpeg"},
        {".mpeg", "video/mpeg"}, {".mpg", "video/mpeg"}, {".mpg4", "video/mp4"}, {".mpga", "audio/mpeg"},
        {".msg", "application/vnd.ms-outlook"}, {".ogg", "audio/ogg"}, {".pdf", "application/pdf"},
        {".png", "image/png"}, {".pps", "application/vnd.ms-powerpoint"},
        {".ppt", "application/vnd.ms-powerpoint"},
        {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
        {".prop", "text/plain"}, {".rc", "text/plain"}, {".rmvb", "audio/x-pn-realaudio"},
        {".rtf", "application/rtf"}, {".sh", "text/plain"}, {".tar", "application/x-tar"},
        {".tgz", "application/x-compressed"}, {".txt", "text/plain"}, {".wav", "audio/x-wav"},
        {".wma", "audio/x-ms-wma"}, {".wmv", "audio/x-ms-wmv"}, {".wps", "application/vnd.ms-works"},
        {".xml", "text/plain"}, {".z", "application/x-compress"}, {".zip", "application/x-zip-compressed"},
        {"", "*/*"}
    };

    /**
     * File browser categories: the extensions of each, matched with String.contains(".ext").
     */
    public static final String IMAGE_TYPES = ".jpg.jpeg.png.gif.bmp.webp";
    /**
     * Because matching is by contains, an extension that is the start of a listed one also
     * matches; for example ".pp" is found in DOC_TYPES through ".ppt".
     */
    public static final String VIDEO_TYPES = ".mp4.3gp.avi.mkv.mov.wmv.flv";
    public static final String AUDIO_TYPES = ".mp3.wav.amr.aac.m4a.ogg.flac";
    /**
     * Names such as ".sagejpg" hold no dot before "jpg", so ".jpg" files do not match this list.
     */
    public static final String DOC_TYPES = ".doc.docx.xls.xlsx.ppt.pptx.pdf.dwg.zip.rar.psd.sldasm.slddrw.sldprt.sagejpg.sagemp4.sageavi.apk.txt";

    /**
     * Plain file icons: folder, document, image, video, audio, other.
     */
    public static final int[] FILE_ICONS = {R.drawable.folder, R.drawable.fspfile, R.drawable.fsppicture,
        R.drawable.fspmovie, R.drawable.fspsound, R.drawable.fspall};

    /**
     * The file browser's category list, its sort list and the folders under each category.
     */
    public static final String[] CATEGORY_NAMES = {"图片", "视频", "音频", "文档"};
    /**
     * The three sort keys are name, time and size.
     */
    public static final String[] SUB_CATEGORY_NAMES = {"名称", "时间", "大小"};
    /**
     * Row i belongs to CATEGORY_NAMES[i], so both arrays need the same length. "DCIM" appears
     * under both images and videos.
     */
    public static final String[][] SUB_PATH_NAMES = {{"DCIM", "Pictures"}, {"Movies", "DCIM"}, {"Music", "Recordings"}, {"Documents", "Download"}};

    /**
     * The shop list (pages by start and end index) and its logo images, on the app's server.
     */
    public static final String SHOP_LIST_URL = getServer() + "/shop/list?";
    /**
     * Both URLs are built once, when AppConfig is first loaded, so app.server must be set before
     * then; later changes to the property do not reach these constants.
     */
    public static final String imageBaseUrl = getServer() + "/shop/image/";

    /**
     * The city picker's cities, one row per province row of the picker (same order).
     */
    public static final String[][] cityNames = {
        {"北京"}, {"上海"}, {"天津"}, {"重庆"},
        {"广州", "深圳", "珠海", "佛山", "东莞"},
        {"杭州", "宁波", "温州", "绍兴", "嘉兴"},
        {"南京", "苏州", "无锡", "常州", "徐州"}
    };
}
