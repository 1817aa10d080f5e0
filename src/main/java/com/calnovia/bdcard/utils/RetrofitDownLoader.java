/*
 * Downloads a URL to fileFolderPath/fileName. Retrofit streams the body, and a new thread writes
 * the bytes to a sibling file with a _temp suffix. That file is renamed to the final name once the
 * stream ends. Progress, success and write failures reach DownLoadCallBack from that worker
 * thread, while a network failure comes through Retrofit's onFailure.
 */
package com.calnovia.bdcard.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件下载
 */

public class RetrofitDownLoader {

    /**
     * 开始下载
     */
    public static void startDownload(String url, final String fileFolderPath,
                                     final String fileName, final DownLoadCallBack callBack) {
        // Retrofit requires a base URL, but downloadFile's @Url parameter takes the full address,
        // which replaces it when absolute.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.downloads.example/")
                .build();
        DownLoadServic downLoadServic = retrofit.create(DownLoadServic.class);
        Call<ResponseBody> responseBodyCall = downLoadServic.downloadFile(url);
        final File file =new File(fileFolderPath+"/"+fileName);
        // deleteOnExit only schedules removal for when the VM exits; the old file stays in place
        // during this download.
        if(file.exists()){
            file.deleteOnExit();
        }
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //保存文件
                File fileFolder =new File(fileFolderPath);
                if(!fileFolder.exists()){
                    // mkdirs also creates missing parent folders; its result is not checked, so a
                    // failure shows up as an IOException from createNewFile.
                    fileFolder.mkdirs();
                }
                //创建文件
                File fileTemp =new File(fileFolderPath+"/"+fileName+"_temp");
                if(!fileTemp.exists()){
                    try {
                        fileTemp.createNewFile();
                        writeFile2Disk(response,fileTemp,callBack);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onLoadFail();
                    }
                }else{
                    // An existing temp file is reused; FileOutputStream truncates it before
                    // writing.
                    writeFile2Disk(response,fileTemp,callBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onLoadFail();
            }
        });
    }

    public static void writeFile2Disk(final Response<ResponseBody> response, final File file, final DownLoadCallBack callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 错误响应没有响应体
                if (response.body() == null) {
                    callBack.onLoadFail();
                    return;
                }
                long currentLength = 0;
                OutputStream os = null;

                InputStream is = response.body().byteStream();
                // OkHttp reports -1 when the length is unknown, and that value is passed on as the
                // progress total.
                long totalLength = response.body().contentLength();
                String fileName = file.getName();
                // Strips the five characters of _temp, so report.pdf_temp becomes report.pdf; this
                // relies on the name built in startDownload.
                fileName = fileName.substring(0,fileName.length()-5);// 去掉后缀 "_temp"
                File fileReal = new File(file.getParent() + "/" + fileName);

                try {
                    os =new FileOutputStream(file) ;
                    int len =0;
                    byte[] buff =new byte[1024];
                    while ((len =is.read(buff))!=-1) {
                        os.write(buff, 0, len);
                        currentLength += len;
                        // Reports the running byte count after every read of up to 1024 bytes.
                        callBack.onLoadProgress(currentLength, totalLength);
                    }
                    // The rename happens only after the whole stream is copied, so the final name
                    // never receives a partial file from this run.
                    file.renameTo(fileReal);
                    callBack.onLoadSuccess();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Only the final-name path is scheduled for deletion at VM exit; the temp file
                    // stays.
                    fileReal.deleteOnExit();
                    callBack.onLoadFail();
                } catch (IOException e) {
                    e.printStackTrace();
                    fileReal.deleteOnExit();
                    callBack.onLoadFail();
                }finally {
                    // Both streams are closed whatever happened; close errors are only printed.
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

    }

    public interface DownLoadServic {
        /**
         * 下载文件
         */
        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Url String url);
    }

    /**
     * Calls can arrive on a background thread, so UI work in implementations must be posted to the
     * main thread.
     */
    public interface DownLoadCallBack {
        void onLoadSuccess();
        void onLoadFail();
        void onLoadProgress(long currentLenght, long totalLength);
    }

}
