package app.upload

// 抽象报告器基类
abstract class AbstractReporter<R> : Reporter<R> {

}
