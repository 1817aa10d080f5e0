package com.calnovia.bdcard.bean;

import java.util.List;

/**
 * Price list of the sign boards: the top-level types (zlbpParentType == zlbpType, numbered
 * 0..6, each drawn by layout board_typeN) and their sub-types.
 */
public class BoardTypeList extends CDResponse {
    private List<BoardType> list;

    public List<BoardType> getList() {
        return list;
    }

    public void setList(List<BoardType> list) {
        this.list = list;
    }

    public static class BoardType {
        /** 类型 */
        private int zlbpType;
        /** 组类型, equal to zlbpType for a top-level type */
        private int zlbpParentType;
        /** 名称 */
        private String name;
        /** 0 固定尺寸, 1 输入宽高 */
        private int sizeType;
        /** 价格, shown as written (e.g. "300") */
        private String price;
        /** 单位, e.g. "元/个" */
        private String unit;
        /** 说明 */
        private String caption;

        public int getZlbpType() {
            return zlbpType;
        }

        public void setZlbpType(int zlbpType) {
            this.zlbpType = zlbpType;
        }

        public int getZlbpParentType() {
            return zlbpParentType;
        }

        public void setZlbpParentType(int zlbpParentType) {
            this.zlbpParentType = zlbpParentType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSizeType() {
            return sizeType;
        }

        public void setSizeType(int sizeType) {
            this.sizeType = sizeType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }
    }
}
