/*
 * Named outcomes of directory, resume, new-file and delete steps in an upload. Nothing here
 * selects one, so callers decide which constant applies.
 */
package com.sylera.sdk;

public enum UploadResult {
    /**
     * 创建目录成功
     */
    Create_Directory_Success,
    /**
     * 创建目录失败
     */
    Create_Directory_Fail,
    /**
     * 文件已经存在
     */
    File_Exits,
    /**
     * 远程文件比本地大
     */
    Remote_Bigger_Local,
    /**
     * 断点续传失败
     */
    Upload_From_Break_Failed,
    /**
     * 删除远程文件失败
     */
    Delete_Remote_Faild,
    /**
     * 断点续传成功
     */
    Upload_From_Break_Success,
    /**
     * 上传新文件成功
     */
    Upload_New_File_Success,
    /**
     * 上传新文件失败
     */
    Upload_New_File_Failed,
    /**
     * 上传文件暂停或者取消
     */
    Upload_Pause_Cancel;
}
