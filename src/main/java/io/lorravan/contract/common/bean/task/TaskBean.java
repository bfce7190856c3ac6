/*
 * Holds one task record as plain mutable state: identifiers, several name and description
 * variants, award amounts, a start and end time, status codes and a list of per-item conditions.
 * Every member is a bare getter or setter with no checks or conversion, so whatever a caller puts
 * in comes back unchanged. The nested item type carries the single conditions a task is measured
 * against, each with a target value and a finished value. Nothing here ties the fields to one
 * another, so any rule such as start before end must be kept by the code that fills the bean.
 */
package io.lorravan.contract.common.bean.task;

import java.util.List;

public class TaskBean {

    /**
     * Primitive numeric fields start at 0 when never set, so a zero read back cannot be told apart
     * from a value that was never supplied.
     */
    private long activityId;
    /**
     * award is text while awardNum and awardInviterNum are doubles; nothing here keeps the text
     * and the numbers in agreement.
     */
    private String award;
    private double awardInviterNum;
    private double awardNum;
    private int conditionType;
    private long createdDate;
    private String description;
    /**
     * The suffixed variants sit beside the plain description; no getter falls back from one to
     * another, so an unset variant simply returns null.
     */
    private String descriptionEn;
    private String descriptionZh;
    /**
     * endTime and startTime are raw longs with no ordering check between them, so an end before
     * the start is stored as given.
     */
    private long endTime;
    /**
     * finishStatus, status, hasUrl and isAwardInviter are bare int codes; this class gives them no
     * range or meaning.
     */
    private int finishStatus;
    private String groups;
    private int hasUrl;
    private long id;
    private int isAwardInviter;
    private int level;
    /**
     * rank is a boxed Integer, so unlike the int fields it stays null when absent, and unboxing a
     * null rank into an int throws a NullPointerException.
     */
    private Integer rank;
    private String remark;
    private long startTime;
    private int status;
    private long taskId;
    /**
     * Stays null until setTaskItems is called; the getter returns the same list object, so changes
     * made through it show up in this bean.
     */
    private List<TaskItemsDTO> taskItems;
    private String taskName;
    private String taskNameEn;
    private String taskNameZh;
    private int taskTypeId;
    private String taskTypeName;
    /**
     * timeType is boxed like rank and can likewise be null.
     */
    private Integer timeType;
    private long updatedDate;
    /**
     * upperLimit is held as a String, so a caller must parse it before comparing it with any
     * number.
     */
    private String upperLimit;

    /**
     * Returns the field declared just below; declaring it after the accessors changes nothing, and
     * it is null until set.
     */
    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    private String urlPath;

    public long getActivityId() {
        return activityId;
    }

    public String getAward() {
        return award;
    }

    public double getAwardInviterNum() {
        return awardInviterNum;
    }

    public double getAwardNum() {
        return awardNum;
    }

    public int getConditionType() {
        return conditionType;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionZh() {
        return descriptionZh;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public String getGroups() {
        return groups;
    }

    public int getHasUrl() {
        return hasUrl;
    }

    public long getId() {
        return id;
    }

    public int getIsAwardInviter() {
        return isAwardInviter;
    }

    public int getLevel() {
        return level;
    }

    public Integer getRank() {
        return rank;
    }

    public String getRemark() {
        return remark;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getTaskId() {
        return taskId;
    }

    public List<TaskItemsDTO> getTaskItems() {
        return taskItems;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskNameEn() {
        return taskNameEn;
    }

    public String getTaskNameZh() {
        return taskNameZh;
    }

    public int getTaskTypeId() {
        return taskTypeId;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setAwardInviterNum(double awardInviterNum) {
        this.awardInviterNum = awardInviterNum;
    }

    public void setAwardNum(double awardNum) {
        this.awardNum = awardNum;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public void setDescriptionZh(String descriptionZh) {
        this.descriptionZh = descriptionZh;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public void setHasUrl(int hasUrl) {
        this.hasUrl = hasUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsAwardInviter(int isAwardInviter) {
        this.isAwardInviter = isAwardInviter;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTaskItems(List<TaskItemsDTO> taskItems) {
        this.taskItems = taskItems;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskNameEn(String taskNameEn) {
        this.taskNameEn = taskNameEn;
    }

    public void setTaskNameZh(String taskNameZh) {
        this.taskNameZh = taskNameZh;
    }

    public void setTaskTypeId(int taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    /**
     * One condition of a task: a name, a target value, a finished value, a comparison given as
     * text and a query window given as two longs; being a static nested class, it can be created
     * without any enclosing TaskBean.
     */
    public static class TaskItemsDTO {

        private String decide;
        /**
         * decide and decideSymbol are free text; nothing here applies that comparison to
         * finishValue and itemValue.
         */
        private String decideSymbol;
        private double finishValue;
        private String itemName;
        private double itemValue;
        /**
         * The query window bounds are stored as given, with no check that the start comes before
         * the end.
         */
        private long queryEndTime;
        private long queryStartTime;


        public String getDecide() {
            return decide;
        }

        public String getDecideSymbol() {
            return decideSymbol;
        }

        public double getFinishValue() {
            return finishValue;
        }

        public String getItemName() {
            return itemName;
        }

        public double getItemValue() {
            return itemValue;
        }

        public long getQueryEndTime() {
            return queryEndTime;
        }

        public long getQueryStartTime() {
            return queryStartTime;
        }

        public void setDecide(String decide) {
            this.decide = decide;
        }

        public void setDecideSymbol(String decideSymbol) {
            this.decideSymbol = decideSymbol;
        }

        public void setFinishValue(double finishValue) {
            this.finishValue = finishValue;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemValue(double itemValue) {
            this.itemValue = itemValue;
        }

        public void setQueryEndTime(long queryEndTime) {
            this.queryEndTime = queryEndTime;
        }

        public void setQueryStartTime(long queryStartTime) {
            this.queryStartTime = queryStartTime;
        }
    }
}
