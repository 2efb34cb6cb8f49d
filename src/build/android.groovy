// Android steps of the Maven build, run by gmavenplus (there is no Android Gradle plugin here).
// prepare (generate-sources): unpacks each AAR and puts its classes.jar on the class paths, picks the
//   Kotlin sources (all of src/main/java but the pom's leaveOut list, plus stubs/), and runs aapt for R.
// resources (process-classes): packs src/main/config into the asset impossible.mp3 the way
//   config/CompressUtil.kt compressConfigs does, builds the resource apk, and tells Robolectric where it is.
import groovy.xml.XmlSlurper
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'
def aarDir = new File(target, 'aars')
def rDir = new File(target, 'generated-sources/r')
def assetsDir = new File(target, 'assets')
def manifest = new File(base, 'src/main/AndroidManifest.xml')

def run = { List cmd ->
    def p = cmd.execute()
    def out = new StringBuilder(), err = new StringBuilder()
    p.waitForProcessOutput(out, err)
    if (p.exitValue() != 0) throw new RuntimeException("${cmd[0]} failed:\n$out$err")
}

def aarResources = []
def aarPackages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists() && a.file.name.endsWith('.aar')) {
        def zip = new java.util.zip.ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { it << zip.getInputStream(e) }
        }
        zip.close()
        // Debian's aapt (v1) does not know these forms of current AAR resources.
        if (new File(dir, 'res').isDirectory()) new File(dir, 'res').eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                def text = f.getText('UTF-8')
                def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                if (fixed != text) f.setText(fixed, 'UTF-8')
            }
        }
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) jar = new File(dir, 'empty.jar')
    if (!jar.exists()) ant.zip(destfile: jar, whenempty: 'create') { fileset(dir: dir, includes: 'nothing') }
    a.file = jar
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    def aarManifest = new File(dir, 'AndroidManifest.xml')
    if (a.scope != 'test' && res.isDirectory() && res.list().length > 0 && aarManifest.exists()) {
        aarResources << res.path
        aarPackages << new XmlSlurper().parse(aarManifest).@package.toString()
    }
}

if (step == 'prepare') {
    def leaveOut = (session.userProperties.containsKey('leaveOut') ? session.userProperties['leaveOut']
            : project.properties['leaveOut'] ?: '').readLines()*.trim().findAll { it }.toSet()
    def javaDir = new File(base, 'src/main/java')
    def roots = project.compileSourceRoots
    roots.clear()
    javaDir.eachFileRecurse { f ->
        def rel = javaDir.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (f.isFile() && f.name.endsWith('.kt') && !leaveOut.contains(rel)) roots << f.path
    }
    roots << new File(base, 'stubs').path
    rDir.mkdirs()
    roots << rDir.path
    def buildConfig = new File(rDir, 'com/brirera/game/BuildConfig.java')
    buildConfig.parentFile.mkdirs()
    buildConfig.text = 'package com.brirera.game;\n\npublic final class BuildConfig {\n    public static final boolean DEBUG = false;\n}\n'
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
               '-I', frameworkRes, '-S', new File(base, 'src/main/res').path]
    aarResources.each { cmd += ['-S', it] }
    cmd += ['--extra-packages', aarPackages.unique().join(':'), '-J', rDir.path]
    run(cmd)
} else {
    assetsDir.deleteDir()
    ant.copy(todir: assetsDir) { fileset(dir: new File(base, 'src/main/assets')) }
    // The password is what util/VersionUtil.kt computes; the compiled class is asked for it.
    def versionUtil = new File(project.build.outputDirectory, 'com/brirera/game/util/VersionUtilKt.class')
    if (versionUtil.exists()) {
    def loader = new URLClassLoader([new File(project.build.outputDirectory).toURI().toURL()] as URL[],
            this.class.classLoader)
    def password = loader.loadClass('com.brirera.game.util.VersionUtilKt').getMethod('getVersions').invoke(null)
    def zip = new net.lingala.zip4j.ZipFile(new File(assetsDir, 'impossible.mp3'), password.toCharArray())
    def param = new net.lingala.zip4j.model.ZipParameters()
    param.compressionMethod = net.lingala.zip4j.model.enums.CompressionMethod.DEFLATE
    param.compressionLevel = net.lingala.zip4j.model.enums.CompressionLevel.FASTEST
    param.encryptFiles = true
    param.encryptionMethod = net.lingala.zip4j.model.enums.EncryptionMethod.ZIP_STANDARD
    new File(base, 'src/main/config').listFiles().findAll { it.name.endsWith('.txt') }.sort().each { f ->
        param.fileNameInZip = f.name
        f.withInputStream { zip.addStream(it, param) }
    }
    }
    def apk = new File(target, 'resources.ap_')
    def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
               '-I', frameworkRes, '-S', new File(base, 'src/main/res').path]
    aarResources.each { cmd += ['-S', it] }
    cmd += ['-A', assetsDir.path, '-F', apk.path]
    run(cmd)
    def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
    config.parentFile.mkdirs()
    config.text = "android_resource_apk=${apk.path}\nandroid_merged_manifest=${manifest.path}\n" +
            "android_custom_package=com.brirera.game\n"
}
