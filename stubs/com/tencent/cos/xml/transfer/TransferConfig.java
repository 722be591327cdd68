// Stand-in for Tencent COS TransferConfig: slice settings (the stand-in uploads in one PUT).
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {

        public Builder setDividsionForCopy(long size) {
            return this;
        }

        public Builder setSliceSizeForCopy(long size) {
            return this;
        }

        public Builder setDivisionForUpload(long size) {
            return this;
        }

        public Builder setSliceSizeForUpload(long size) {
            return this;
        }

        /**
         * The size setters ignore their arguments here; the real builder keeps each division and
         * slice size.
         */
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
