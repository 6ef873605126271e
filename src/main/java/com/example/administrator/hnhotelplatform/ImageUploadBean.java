/*
 * Holds a parsed image-upload reply: an error message and an error code as strings, plus a nested
 * object carrying the uploaded image's img string.
 */
package com.example.administrator.hnhotelplatform;

public class ImageUploadBean {

    private String err_msg;
    private String err_code;
    private Data_infoEntity data_info;

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setData_info(Data_infoEntity data_info) {
        this.data_info = data_info;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getErr_code() {
        return err_code;
    }

    public Data_infoEntity getData_info() {
        return data_info;
    }

    /**
     * Being a non-static inner class, each instance is tied to an enclosing ImageUploadBean, so
     * creating one by hand needs bean.new Data_infoEntity().
     */
    public class Data_infoEntity {

        private String img;

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg() {
            return img;
        }
    }
}
